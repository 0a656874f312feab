#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes onto the class paths and
# links the resources with Debian's aapt, which writes R.java for the app and each library.
#   $1  the framework-res.apk to link against
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=$1
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/android

res_args=()
packages=()
unpack() { # $1 folder of AARs, $2 class output
    [ -d "$1" ] || return 0
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        local dir=$T/aar/$(basename "$aar" .aar)
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$2" -x "META-INF/*" || [ $? = 11 ]; }
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -q -o "$jar" -d "$2" -x "META-INF/*" || [ $? = 11 ]; }
        done
        if [ "$2" = "$T/classes" ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes

assets=src/main/assets
[ -d $assets ] || { assets=$T/assets; mkdir -p $assets; }
extra=$(IFS=:; echo "${packages[*]}"):com.qualerex.dcyy.library:com.qualerex.dcyy.open:com.brivazo.tt:com.im360
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" -A $assets \
    --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/android/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/android/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$assets
android_custom_package=com.qualerex.dcyy
PROPS
