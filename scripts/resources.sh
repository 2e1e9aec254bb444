#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that Maven copied to target/aars and
# target/test-aars, puts their classes on the class paths, and lets Debian's aapt make R for the
# app and every AAR, and the resource apk that Robolectric reads.
# Usage: resources.sh TARGET_DIR R_DIR FRAMEWORK_RES_APK
set -e
T=$1 R=$2 FRAMEWORK=$3
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$R"
unpack() {
    for a in "$T/$1"/*.aar; do
        d=$T/aar/$(basename "$a" .aar)
        rm -rf "$d"; unzip -qo "$a" -d "$d"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$T/$2" -x 'META-INF/*'; fi
        done
    done
}
unpack aars classes
unpack test-aars test-classes
S=() P=
for a in "$T"/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
    P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${S[@]}" --extra-packages "${P#:}" -J "$R" -F "$T/resources.ap_"
