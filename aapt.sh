#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): unpacks the AARs that it copied to target/aar, puts their
# classes in target/classes, and makes R and target/resources.ap_ with Debian's aapt, for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes/com/android/tools $t/generated-sources/r
res=() packages=()
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'; fi
    if [ -d "$d/res" ]; then
        # aapt v1 rejects <id name=".."/> in values files
        find "$d/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/resources.ap_" \
    "$PWD/src/main/AndroidManifest.xml" > $t/classes/com/android/tools/test_config.properties
