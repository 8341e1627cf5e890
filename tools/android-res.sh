#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, links the app's res/
# with the libraries' res/ through Debian's aapt (package aapt, against android-framework-res), writes R.java
# for the app and for every library package, and tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
AARS=$T/aar-files
WORK=$T/aar
GEN=$T/generated-sources/r
STAMP=$T/android-res.stamp

if [ -f $STAMP ] && [ -d $T/classes/androidx ] &&
   [ -z "$(find src/main/res src/main/AndroidManifest.xml $AARS tools/android-res.sh -newer $STAMP -print -quit 2>/dev/null)" ]; then
  exit 0
fi
rm -rf $WORK $GEN
mkdir -p $WORK $GEN $T/classes $T/test-classes/com/android/tools

resdirs=()
pkgs=()
for aar in $AARS/*.aar; do
  name=$(basename "$aar" .aar)
  d=$WORK/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  case $name in monitor-*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d $dest -x 'META-INF/*' >/dev/null || true
  done
  [ $dest = $T/classes ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # What Debian's aapt 1 rejects in values written by AAPT2.
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<attr\b[^>]*>}{ my $t = $&; $t =~ s/\sformat="[^"]*"// if $t =~ /name="android:/; $t }ge;' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    resdirs+=(-S "$d/res")
  fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx com.cyvalix.mobile | sort -u | paste -sd:)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $GEN -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  "${assets[@]}" -I $FW -F $T/resources.ap_ --extra-packages "$extra"

{
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$PWD/$T/resources.ap_"
  echo "android_custom_package=com.cyvalix.mobile"
  [ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"
} > $T/test-classes/com/android/tools/test_config.properties
touch $STAMP
