/*
 * The kinds of sound a pick is made for; a pick result pairs one with a sound.
 */
package model

enum class SoundType { RINGTONE, NOTIFICATION, ALARM }
