/*
 * Robolectric tests that drive the pick and trim screens through their views and check a list-key
 * rule. The media store is an in-memory provider. Loading and diffing run off the main thread, so
 * shows() idles the main looper and polls until the view texts match. Screens are reached by child
 * index under the content view, so the tests depend on view order.
 */
package com.melvovel.changxianglaidianji

import android.content.Intent
import android.os.Looper.getMainLooper
import android.provider.MediaStore.Audio.Media
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.content.contentValuesOf
import androidx.core.view.children
import com.melvovel.changxianglaidianji.data.model.Sound
import com.melvovel.changxianglaidianji.ui.ringtone.RingtoneItem
import com.melvovel.changxianglaidianji.ui.scheme.SoundPickActivity
import com.melvovel.changxianglaidianji.ui.trim.TrimActivity
import model.SoundType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Robolectric.setupContentProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import stubs.MediaStoreStub
import uikit.SoundRowItem

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val app = getApplication()
    /**
     * Its URI ends in /1, the _id of the first row inserted into an empty table, so it equals the
     * sound the picker returns.
     */
    private val bell = Sound("${Media.EXTERNAL_CONTENT_URI}/1", "Bell", 2500)

    // Waits for the texts ("*": checked), which load and diff in the background.
    private fun ViewGroup.shows(texts: String): ViewGroup {
        // Up to 300 rounds of about 9 ms each, roughly three seconds, before failing with the
        // expected text.
        repeat(300) {
            shadowOf(getMainLooper()).idle()
            // Child texts are joined with ", ", and a checked row gets a star, for example "Local,
            // Bell*".
            if (children.joinToString { "${(it as TextView).text}" + if ((it as? CheckedTextView)?.isChecked == true) "*" else "" } == texts) return this
            Thread.sleep(9)
        }
        throw AssertionError(texts)
    }

    /**
     * Indexes into the first view under android.R.id.content, which is the activity's root layout.
     */
    private fun android.app.Activity.child(index: Int) = (requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(index)

    @Test
    fun picksASoundForAType() {
        setupContentProvider(MediaStoreStub::class.java, "media")
        // The row is owned by this app and has no favorite flag, so it is listed under Local and
        // Mine but not favorites.
        app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, contentValuesOf("title" to "Bell", "duration" to 2500, "owner_package_name" to app.packageName))
        val contract = SoundPickActivity.Contract()
        val activity = buildActivity(SoundPickActivity::class.java, contract.createIntent(app, SoundType.ALARM)).setup().get()
        val list = activity.child(2) as ViewGroup
        // Tapping the Local row selects by id, so both Bell rows show as checked. Long-pressing
        // then chooses the sound, and the result must carry the type and the sound.
        list.shows("Local, Bell, Mine, Bell").getChildAt(1).performClick()
        list.shows("Local, Bell*, Mine, Bell*").getChildAt(3).performLongClick()
        assertEquals(SoundType.ALARM to bell, contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent))
    }

    @Test
    fun finetunesTheTrimStartWithinTheSound() {
        val activity = buildActivity(TrimActivity::class.java, Intent(app, TrimActivity::class.java).putExtra(TrimActivity.EXTRA_SOUND, bell)).setup().get()
        // single() below requires that two clicks left exactly one sheet fragment.
        repeat(2) { activity.child(0).performClick() }
        val sheet = activity.supportFragmentManager.fragments.single().requireView() as ViewGroup
        sheet.shows("Adjust start, 00:00.0, -1 s, -0.1 s, +0.1 s, +1 s")
        // Child 5 is +1 s, 3 is -0.1 s and 2 is -1 s. The start goes 1000, 2000, 1900, 900, then 0
        // (clamped from -100), 1000, 2000, and finally 2500, clamped to the end.
        val values = listOf(5, 5, 3, 2, 2, 5, 5, 5).joinToString {
            sheet.getChildAt(it).performClick()
            "${(sheet.getChildAt(1) as TextView).text}"
        }
        assertEquals("00:01.0, 00:02.0, 00:01.9, 00:00.9, 00:00.0, 00:01.0, 00:02.0, 00:02.5", values)
    }

    @Test
    fun ringtoneRowAndCardOfOneSoundHaveDistinctKeys() {
        // A row and a card for the same sound must not share a list key.
        assertNotEquals(RingtoneItem.Row(SoundRowItem(bell, true, false)).key, RingtoneItem.Card(bell, false, true).key)
    }
}
