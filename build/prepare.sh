#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root:
#  1. stages src/main/java into target/staged-java, less the files build/excluded-sources.txt names;
#  2. puts each AAR's classes on the class path (target/classes, emptied of everything else on
#     each run so that no class of a file since left out stays) and collects its res/;
#  3. runs Debian's aapt v1: R.java for every R package the code uses, and target/resources.ap_;
#  4. writes Robolectric's test_config.properties.
set -euo pipefail

T=target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

# 1. Sources. The exclude list is temporary: it shrinks as each area compiles.
rm -rf "$T/staged-java"
mkdir -p "$T"
cp -a src/main/java "$T/staged-java"
grep -v '^\s*\(#\|$\)' build/excluded-sources.txt | sed "s#^#$T/staged-java/#" | xargs -r rm -rf

# 2. AARs (target/aars.txt: maven-dependency-plugin lists them with their paths in the local
# repository). Each is unpacked once (target/aar-res/<group>.<artifact>-<version>); a change of
# the AAR set empties target/classes and target/aar-res, so nothing of a dropped AAR stays.
mkdir -p "$T/aar-res"
aars=$(sed -n 's/^ *\([^:]*\):\([^:]*\):aar:\([^:]*\):[^:]*:\(\/.*\.aar\).*$/\1.\2-\3 \4/p' "$T/aars.txt")
if [ "$aars" != "$(cat "$T/aar-res/set.txt" 2>/dev/null)" ]; then
  rm -rf "$T/aar-classes" "$T/aar-res"
  mkdir -p "$T/aar-res"
  echo "$aars" > "$T/aar-res/set.txt"
fi
mkdir -p "$T/aar-classes"
res_args=()
aar_r=()
while read -r name aar; do
  [ -n "$name" ] || continue
  dir="$T/aar-res/$name"
  if [ ! -e "$dir/.unpacked" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || true
    # aapt v1 wants an id declared (@+id) before a plain @id reference to it in a layout,
    # knows no <id name="x"/> shorthand (written <item type="id" name="x"/>), and takes a
    # format on a framework attribute (<attr name="android:alpha" format="float"/>) in a
    # declare-styleable for a second definition of it (the format is dropped).
    if [ -d "$dir/res" ]; then
      grep -rl --include='*.xml' '"@id/' "$dir/res" | grep '/layout[^/]*/' \
        | xargs -r sed -i 's#"@id/#"@+id/#g' || true
      grep -rlE --include='*.xml' '<id |name="android:' "$dir/res" | grep '/values[^/]*/' \
        | xargs -r sed -i -E -e 's#<id ([^>]*)/>#<item type="id" \1/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' || true
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$T/aar-classes" 2>/dev/null || true
      # Kotlin finds an AAR's top-level functions (viewModelScope...) through its module file.
      [ -e "$jar" ] && unzip -qq -o "$jar" 'META-INF/*.kotlin_module' -d "$T/aar-classes" 2>/dev/null || true
    done
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # The AAR's code reads its own R: the symbols its R.txt names.
  if [ -s "$dir/R.txt" ]; then
    aar_r+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)=$dir/R.txt")
  fi
done <<< "$aars"
rm -rf "$T/classes" "$T/test-classes"
cp -a "$T/aar-classes" "$T/classes"

# 3. Resources. The full R goes to every package whose code uses R, but not to the packages
# that hold a hand-written R.java of their own; each AAR gets the R its R.txt names.
r_packages=(
  com.iflytek.elpmobile
  com.iflytek.elpmobile.framework
  com.iflytek.elpmobile.pocket
  com.iflytek.elpmobile.pocketplayer
  com.iflytek.elpmobile.study.room.home
  com.iflytek.app.zxuilib
  com.iflytek.app.zxcorelib
  com.iflytek.pocket.lib.emoticon
  com.iflytek.aixue.process.communication
  com.iflytek.android.cameraview
  com.iflytek.protecteye
  com.haibin.calendarview
)
extra=$(IFS=:; echo "${r_packages[*]}")
gen="$T/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -J "$gen" \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I "$FRAMEWORK_RES" \
  -F "$T/resources.ap_" \
  --extra-packages "$extra" \
  --output-text-symbols "$T"
python3 build/lib-r.py "$T/R.txt" "$gen" "${aar_r[@]}"
# A package with a hand-written R keeps it.
(cd src/main/java && find . -name R.java) | while read -r r; do rm -f "$gen/$r"; done

# 4. Robolectric reads the compiled resources through this file.
cfg="$T/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.iflytek.elpmobile.ailearning
EOF

# 5. Stand-ins: the app's absent JNI libraries (stubs/native), which surefire's argLine puts on
# java.library.path; the backend stand-in's hosts file and TLS stores (stubs/backend).
bash stubs/native/build.sh "$T/native"
bash stubs/backend/standin-files.sh "$T/standin"
