#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied (their classes onto the main or test classpath,
# their res/ for aapt), then makes R for the app, the file picker and every library with resources,
# and the resources apk that Robolectric reads. Arguments: the target folder and the R source folder.
set -euo pipefail
target=$1 gen=$2
rm -rf "$target/aars/x" "$gen"
mkdir -p "$target/classes" "$target/test-classes" "$gen"
res=() pkgs=(com.evnedor.lib.filepicker)
for aar in "$target"/aars/test/*.aar; do
    name=$(basename "$aar" .aar) dir=$target/aars/x/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    out=$target/test-classes
    if [ -f "$target/aars/main/$name.aar" ]; then
        out=$target/classes
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
