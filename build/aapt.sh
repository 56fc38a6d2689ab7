#!/usr/bin/env bash
# Build step run by the pom (antrun, generate-sources): unpacks the AAR libraries that
# maven-dependency-plugin copied to target/aars, puts their classes in target/classes, and runs
# aapt over the app's resources and the AARs' to make the R classes and target/resources.ap_.
# Arguments: the target folder, Android's framework-res.apk.
set -euo pipefail
target=$1
framework=$2
classes=$target/classes
apk=$target/resources.ap_
mkdir -p "$classes" "$target/generated-sources/r"

res_args=(-S src/main/res)
packages=cn.cytara.lib
changed=
for dir in "$target"/aars/*/; do
    dir=${dir%/}
    if [ ! -e "$dir/.unpacked" ]; then
        unzip -o -q "$dir"/*.aar -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -o -q "$jar" -d "$classes" -x 'R.class' '*/R.class' '*/R$*.class' 'META-INF/*'
        done
        touch "$dir/.unpacked"
        changed=1
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
if [ -z "$changed" ] && [ -e "$apk" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "${assets[@]:1}" -newer "$apk" 2>/dev/null | head -1)" ]; then
    exit 0
fi
rm -f "$apk"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" "${assets[@]}" -J "$target/generated-sources/r" -F "$apk" \
    --extra-packages "$packages"
[ -e "$apk" ] || { echo "aapt made no $apk" >&2; exit 1; }
# the app keeps its own cn.zallevan.mobile.excel.Manifest
find "$target/generated-sources/r" -name Manifest.java -delete
