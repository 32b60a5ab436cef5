#!/usr/bin/env bash
# Puts the classes of the AARs that copy-dependencies left in target/aar into target/classes,
# makes R and the resource package with aapt, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
t=target; packages=(); res=()
for aar in $t/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d $t/classes
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.taldarel.mp3_download\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
