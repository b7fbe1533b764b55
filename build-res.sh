#!/bin/sh
# Unpacks the AARs in target/aar and makes R (target/generated-sources/r) and target/resources.ap_ with aapt.
set -e
for f in target/aar/*.aar; do rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"; done
res="-S src/main/res"
pkgs=""
for d in target/aar/*/; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
# R packages the code names that have no R.java of their own.
pkgs="$pkgs:$(grep -v '^#' r-packages.txt | tr '\n' ':')"
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -A src/main/assets $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
