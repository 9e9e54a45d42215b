#!/usr/bin/env bash
# Unpacks the Android libraries that Maven copied to target/android-libs: each AAR to target/aars/NAME,
# its classes.jar and libs/*.jar (and each plain jar) into target/classes, so that they are on the
# compile and test class paths. Then links src/main/res with the AARs' resources through Debian's
# aapt: writes R.java for the app and for each library package that has resources, the resource table
# that Robolectric reads in its binary mode, and com/android/tools/test_config.properties.
# Usage: scripts/aapt.sh TARGET_DIR
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$target/test-classes/com/android/tools"

rm -rf "$target/aars" && mkdir -p "$target/aars" "$target/classes"
for lib in "$target"/android-libs/*; do
  case "$lib" in
    *.aar)
      dir="$target/aars/$(basename "$lib" .aar)"
      unzip -qo "$lib" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
      done ;;
    *.jar) unzip -qo "$lib" -d "$target/classes" ;;
  esac
done

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] || continue
  [ -n "$(ls -A "$aar/res")" ] || continue
  # Debian's framework-res is Android 10: android:lStar (Android 12) is declared here as a local
  # attr named android_lStar, which keeps the R field (ColorStateListItem_android_lStar) that the
  # libraries' classes read; its uses in colour files are dropped.
  grep -rlZ 'android:lStar' "$aar/res" | xargs -0 -r sed -i \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
    -e 's| android:lStar="[^"]*"||g' || true
  # aapt2 forms that Debian's aapt (1) does not read: <id> tags, formats on android: attrs, and
  # ids that a layout names before it defines them.
  find "$aar/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's|"@id/|"@+id/|g'
  find "$aar/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
    -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g'
  res_args+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.obbenix.app' | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.obbenix.app
PROPS
