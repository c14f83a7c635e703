#!/usr/bin/env bash
# Android part of the Maven build (run by antrun in generate-sources, after copy-dependencies has
# put each AAR in target/aars/<artifact>/):
#  1. unpacks every AAR and puts its classes.jar and libs/*.jar into target/classes, so they are on
#     the compile and test class paths;
#  2. rewrites the aapt2-only forms in the AARs' values for Debian's aapt (v1);
#  3. runs aapt over the app's and the AARs' resources: R for com.ixvalin.nhb.shop, for
#     com.ralnoria.common and for every AAR package, and target/resources.ap_ for Robolectric.
# Usage: android-res.sh <project dir> <framework-res.apk>
set -euo pipefail
base="$1"; framework="$2"
target="$base/target"
unpacked="$target/aars-unpacked"
ids="$target/generated-res/ids"
mkdir -p "$unpacked" "$target/classes" "$ids/values" "$target/generated-sources/r"

res_args=()
packages="com.ralnoria.common"
for aar in "$target"/aars/*/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
        done
        rm -f "$target/classes/module-info.class"
        if [ -d "$dir/res" ]; then
            # aapt2-only forms: <id name=..>, and a format on an <attr name="android:..">.
            find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
        fi
        touch "$dir"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done

# Ids used as @id/x before any @+id/x (material) are declared up front.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$base/src/main/res" "$unpacked"/*/res 2>/dev/null \
        | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > "$ids/values/ids.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" \
    -S "$base/src/main/res" -S "$ids" "${res_args[@]}" \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
