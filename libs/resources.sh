#!/bin/bash
# Puts the classes of the unpacked AARs on the class path (target/classes), links the app's
# resources with theirs through Debian's aapt (R for the app and each library) and tells
# Robolectric where the manifest and the linked resources are.
set -e
t=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r"
res=(-S "$base/src/main/res")
pkgs=()
for f in "$t"/aars/*.aar; do
  a=${f%.aar}
  [ -d "$a" ] || unzip -qo "$f" -d "$a"
  [ -f "$a/classes.jar" ] && unzip -qqo "$a/classes.jar" -d "$t/classes" -x 'META-INF/*'
  for j in "$a"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$t/classes" -x 'META-INF/*'; done
  [ -d "$a/res" ] && [ -n "$(ls "$a/res")" ] && res+=(-S "$a/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.bravalia.official.tiktokstarindia
PROPS
