#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources):  build-res.sh <basedir> <build-dir>
# Explodes the AARs that maven-dependency-plugin copied into <build-dir>/aar/{main,test}, unzips
# their classes into target/classes (main) or target/test-classes (test), and runs aapt over the
# app's res and every AAR's res into R.java and <build-dir>/aapt/resources.ap_ (with the manifest
# and assets), which Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail

BASEDIR=${1:?basedir}
TARGET=${2:?build dir}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXPLODED="$TARGET/aar/exploded"
GEN="$TARGET/generated-sources/aapt"
OUT="$TARGET/aapt"

command -v "$AAPT" >/dev/null || { echo "build-res.sh: '$AAPT' not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "build-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN" "$OUT"
mkdir -p "$EXPLODED" "$GEN" "$OUT" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/tmp"

res_args=()
extra_pkgs=()

explode() { # $1: dir of *.aar, $2: where classes go, $3: "res" to feed res to aapt
    local aar dir jar pkg
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$EXPLODED/$(basename "$aar" .aar)"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        [ "$3" = res ] || continue
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
            [ -n "$pkg" ] && extra_pkgs+=("$pkg")
        fi
    done
}

explode "$TARGET/aar/main" "$TARGET/classes" res
explode "$TARGET/aar/test" "$TARGET/test-classes" nores

extra=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
    -M "$BASEDIR/src/main/AndroidManifest.xml" \
    -S "$BASEDIR/src/main/res" "${res_args[@]}" \
    -A "$BASEDIR/src/main/assets" \
    -I "$FRAMEWORK_RES" \
    -J "$GEN" \
    ${extra:+--extra-packages "$extra"} \
    -F "$OUT/resources.ap_"
