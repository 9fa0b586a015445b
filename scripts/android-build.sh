#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs that the initialize phase copied to
# target/, puts their classes on the class paths and makes R.java and the resource apk with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar-ids/values"

# unpack AAR DEST: the AAR's classes.jar and libs/*.jar go into the class folder DEST.
unpack() {
  local aar=$1 dest=$2 dir="$T/aar/$(basename "$1" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$dest"; fi
  for jar in "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
  done
}

packages=()
res_dirs=()
for aar in "$T"/aars/*.aar; do
  unpack "$aar" "$T/classes"
  dir="$T/aar/$(basename "$aar" .aar)"
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    # ids that a library uses before it declares them, declared in the lowest-priority folder
    awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' "$dir/R.txt" >> "$T/aar-ids/ids.txt"
  fi
  if [ -d "$dir/res" ]; then
    # aapt v1 fix-ups: <id name=".."/> and format= on android: attrs are not read by it
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
done
{ echo '<resources>'; sort -u "$T/aar-ids/ids.txt"; echo '</resources>'; } > "$T/aar-ids/values/ids.xml"
rm -f "$T/aar-ids/ids.txt"

# Test-only AARs (androidx.test:monitor from Robolectric).
for aar in "$T"/test-aars/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -S "$T/aar-ids" \
  --auto-add-overlay --extra-packages "$extra" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"
