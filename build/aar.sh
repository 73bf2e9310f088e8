#!/usr/bin/env bash
# Takes in the AARs that Maven copied to TARGET/aar (main) and TARGET/aar-test: their classes.jar
# goes to the class path, and the main ones' res/ is linked with the app's by Debian's aapt, which
# writes every R class and the resource package that Robolectric loads.
# Usage: build/aar.sh TARGET FRAMEWORK_RES_APK
set -e
target=$1
framework=$2
rm -rf "$target/aar-x" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for kind in aar aar-test; do
    for aar in "$target/$kind"/*.aar; do
        dir="$target/aar-x/$(basename "$aar" .aar)"
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        if [ "$kind" = aar ]; then
            (cd "$target/classes" && jar xf "$dir/classes.jar")
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        else
            (cd "$target/test-classes" && jar xf "$dir/classes.jar")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalrodex.movil
PROPS
