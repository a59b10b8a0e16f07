#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project folder, after
# maven-dependency-plugin copied every AAR to target/aar/. It
#  1. unpacks each AAR and puts its classes.jar and libs/*.jar into target/classes,
#     so they are on the compile and the test class path (test-scope AARs such as
#     androidx.test:monitor from Robolectric included);
#  2. links src/main/res plus every library's res/ with aapt v1 against the API 29
#     framework-res.apk into target/resources.ap_ (with src/main/assets), and writes
#     R.java for the app and for every library package to target/generated-sources/r.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh: installing the Debian packages aapt android-framework-res unzip"
  apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi

# Make a library's res/ fit aapt v1 (Android 10) and API 29: drop folders for API 30+
# (material's dynamic colours) and core's android:lStar (API 31), expand aapt2's <macro>s,
# write <id> as <item type="id">, drop format= where a library redeclares an android: attr,
# let attributes name an id that is declared further down (="@id/x" -> ="@+id/x"),
# and write a <dimen> holding a fraction (30%) as an <item> of format fraction.
fix_res() {
  rm -rf "$1"/*-v[3-9][0-9]
  local macros
  macros=$(sed -nE 's#^ *<macro name="([^"]*)">([^<]*)</macro>$#s|@macro/\1([<"])|\2\\1|g#p' \
    "$1"/values/*.xml 2>/dev/null || true)
  find "$1" -name '*.xml' -exec sed -i -E -e "$macros" -e '/^ *<macro /d' \
    -e 's#<attr name="android:lStar"/>##g' \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' -e 's#="@id/#="@+id/#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' {} +
}

T=target
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/app-src"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  x="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -s "$x/R.txt" ]; then # an empty R.txt: the library's code uses no R class
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n1)")
  fi
  [ -n "$(ls -A "$x/res" 2>/dev/null)" ] || continue
  fix_res "$x/res"
  res+=(-S "$x/res")
done

# The first -S wins a clash (the app's res overrides the libraries'); libraries go in file-name
# order. -0 db keeps .db assets uncompressed in the .ap_. Robolectric reads assets from the .ap_.
aapt package -f -m --auto-add-overlay -0 db \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# aapt writes ~2 MB of javadoc per R.java: drop comments (javac is then twice as fast), and give
# core's R.styleable.ColorStateListItem_android_lStar, gone with the attribute, the index of app:lStar
find "$T/generated-sources/r" -name R.java -exec perl -0777 -i -pe 's#/\*.*?\*/##gs;
  s/(public static final int )ColorStateListItem_lStar( *= *\d+;)/$&\n        $1ColorStateListItem_android_lStar$2/' {} +
