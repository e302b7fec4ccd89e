#!/bin/bash
# Unpacks the AARs, puts their classes where javac and surefire see them, and makes R.java and
# the resources apk with Debian's aapt. Argument: the app's package.
set -e
pkg="$1"
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/res
unpack() { # $1: folder of AARs, $2: classes folder; prints "<res dir> <package>" per AAR with res
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d="$t/unpacked/$(basename "$aar" .aar)"
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
            find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
            echo "$d/res $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
        fi
    done
}
unpack $t/test-aar $t/test-classes > /dev/null
res=() extra="com.cc.common:com.kwad.sdk"
while read -r dir p; do
    res+=(-S "$dir"); extra="$extra:$p"
done < <(unpack $t/aar $t/classes)
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --custom-package "$pkg" \
    --extra-packages "$extra" -J $t/generated-sources/r -F $t/res/resources.ap_
