#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path and runs
# Debian's aapt once to make R for the app and for every library that has resources, plus the
# resource apk and the config Robolectric reads.
set -euo pipefail
root=$(pwd)
target=$root/target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" --auto-add-overlay \
  --extra-packages "$extra" "${assets[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
{
  echo "android_resource_apk=$target/resources.ap_"
  echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
  if [ -d src/main/assets ]; then echo "android_merged_assets=$root/src/main/assets"; fi
} > "$target/test-classes/com/android/tools/test_config.properties"
