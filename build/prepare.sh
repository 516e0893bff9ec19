#!/usr/bin/env bash
# Puts the AAR dependencies on the class path and makes R: unpacks each AAR that
# maven-dependency-plugin copied to target/aars, mends what Debian's aapt v1 can't read
# in their resources, then runs aapt over the app's resources and theirs.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/assets
APP=com.velnevia.amstaff
MODULES="com.velnevia.amstaff com.velnevia.auth com.velnevia.frame com.velnevia.mylib com.velnevia.uploadkit \
com.velnevia.mine com.velnevia.message com.velnevia.statistics com.velnevia.approval com.velnevia.workorder \
com.velnevia.copymeter com.taltanor.mylib com.taltanor.res"
RES=(-S src/main/res)
PKGS=""
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    src=$aar
    case "$name" in album-*)
      # built on the support libraries: rewritten to androidx (Jetifier), as an androidx app's build does
      src=$T/$name-androidx.aar
      java -cp "$T/jetifier/*" build/Jetify.java "$aar" "$src";;
    esac
    unzip -qo "$src" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[A-Za-z_]+")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[A-Za-z_]+")#<attr \1#g' \
        -e 's#"@id/#"@+id/#g'
    fi
    touch "$dir/.done"
  fi
  case "$name" in support-*|monitor-*|core-1.6.1) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES+=(-S "$dir/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
EXTRA=$(echo $MODULES | tr ' ' ':')$PKGS
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$EXTRA" -F $T/resources.ap_
# Robolectric reads the resources and manifest from here.
mkdir -p $T/test-classes/com/android/tools
ABS=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$ABS/$T/resources.ap_
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_merged_assets=$ABS/$T/assets
android_custom_package=$APP
P
