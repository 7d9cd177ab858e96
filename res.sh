# Run by Maven with the AARs: unpacks their classes and makes R and resources.ap_ with aapt.
set -e
mkdir -p target/aar target/gen
for a; do
  d=target/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# This aapt reads neither <id/> nor android:lStar.
sed -i -e 's/<id name=/<item type="id" name=/' -e 's/"android:lStar"/"android_lStar" format="float"/' target/aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $S -J target/gen -F target/resources.ap_ --extra-packages ${P#:}
javac -d target/classes $(find target/gen -name R.java)
