#!/usr/bin/env bash
# Run by Maven in generate-sources, after maven-dependency-plugin copied the AARs to target/aars/:
# puts the AARs' classes on the classpath, runs Debian's aapt to build R.java (app + every AAR
# package) and the resources apk, and writes Robolectric's test_config.properties.
set -euo pipefail; shopt -s nullglob
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  apt-get install -y -q aapt android-framework-res || { apt-get update -q && apt-get install -y -q aapt android-framework-res; }
fi
T="$PWD/target"
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
for aar in "$T"/aars/test/*.aar; do  # test-scope AARs (androidx.test:monitor for Robolectric): classes only
  (cd "$T/test-classes" && jar xf "$aar" classes.jar && jar xf classes.jar && rm classes.jar)
done
res=(-S src/main/res) pkgs=()
for aar in "$T"/aars/compile/*.aar; do
  d="${aar%.aar}"; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$aar" classes.jar AndroidManifest.xml res)
  (cd "$T/classes" && jar xf "$d/classes.jar")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -I "$FW" -M src/main/AndroidManifest.xml \
  "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.sellavex.rmusic
PROPS
