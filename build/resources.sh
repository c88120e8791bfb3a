#!/usr/bin/env bash
# Unpacks the support AARs' classes into the class folders and makes R and the resource APK with aapt.
set -euo pipefail
out=target
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/aar-res"
res=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-res/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    dest="$out/classes"
    case "$name" in androidx.test.*) dest="$out/test-classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
    case "$name" in
        com.android.support.support-compat-*|com.android.support.recyclerview-v7-*|com.android.support.coordinatorlayout-*)
            res+=(-S "$dir/res") ;;
    esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages com.aldatro.bus.base:com.fenvaza:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
