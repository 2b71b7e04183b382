#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources): unpacks the AARs that Maven copied
# to target/aars and target/test-aars, puts their classes on the class paths, makes R with
# Debian's aapt from src/main/res, the stubs' res and each AAR's res, and writes the resource apk
# and the config that Robolectric reads.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res -S stubs/greendroid/res)
# Unpacks $1 beside itself and its classes (and jars it carries) into the class folder $2.
unpack() {
  local d=${1%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; done
  return 0
}
for aar in $T/aars/*.aar; do
  unpack "$aar" $T/classes
  [ -d "${aar%.aar}/res" ] && res+=(-S "${aar%.aar}/res")
done
for aar in $T/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" $T/test-classes
done
packages=android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout
packages+=:android.support.transition:android.support.v7.recyclerview:android.support.v7.cardview
packages+=:me.relex.circleindicator:net.hockeyapp.android:greendroid
aapt package -f -m --auto-add-overlay --extra-packages $packages -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=se.jalbemex.viltappen
PROPS
