#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin wrote the
# ':'-separated paths of every resolved AAR to target/aars.txt; each is unzipped to target/aars/.
#  1. puts each AAR's classes.jar (and libs/*.jar) into target/classes, so javac and surefire see them
#  2. runs aapt v1 over the app's res + every AAR's res: the app's R.java, R.txt and a resources
#     apk; then an R.java per library package from its R.txt
#  3. writes com/android/tools/test_config.properties for Robolectric's binary resource mode
# Needs Debian packages: aapt android-framework-res
set -euo pipefail
BASE=$1
OUT=$2
AARS=$OUT/aars
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.belriza.englishtohinditranslator

command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "android-build.sh: needs 'apt-get install aapt android-framework-res'" >&2; exit 1; }

rm -rf "$OUT/generated-sources/r"
mkdir -p "$OUT/classes" "$OUT/generated-sources/r" "$OUT/test-classes/com/android/tools"

# AAR values were merged for aapt2; aapt v1 wants <item type="id"> instead of <id>, and
# rejects a format on an android: attr inside a declare-styleable ("already been defined");
# aapt v1 also rejects a forward reference "@id/x" to an "@+id/x" further down a file:
# "@+id/x" everywhere outside values/ is equivalent.
aapt2_to_aapt1() {
  [ -d "$1" ] || return 0
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0r sed -i 's#"@id/#"@+id/#g'
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
}

# aapt v1 predates res/navigation ("invalid resource directory name"): stage the app's res with
# navigation/ moved to xml/ and @navigation/ references rewritten to @xml/; R.navigation is
# re-added to the generated R.java below as an alias of those R.xml ids.
STAGE=$OUT/res-staged
rm -rf "$STAGE"; cp -r "$BASE/src/main/res" "$STAGE"
nav_names=()
for nd in "$STAGE"/navigation*; do
  [ -d "$nd" ] || continue
  xd="$STAGE/xml${nd#"$STAGE"/navigation}"
  mkdir -p "$xd"
  for f in "$nd"/*.xml; do nav_names+=("$(basename "$f" .xml)"); mv "$f" "$xd/"; done
  rmdir "$nd"
done
grep -rlZ '@navigation/' "$STAGE" | xargs -0r sed -i 's#@navigation/#@xml/#g'
aapt2_to_aapt1 "$STAGE"

res_args=(-S "$STAGE")
lib_dirs=()
IFS=: read -r -a aar_files < "$OUT/aars.txt" || true   # file has no trailing newline
mkdir -p "$AARS"
for aar in "${aar_files[@]}"; do
  d=$AARS/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then unzip -qo "$aar" -d "$d.tmp"; aapt2_to_aapt1 "$d.tmp/res"; mv "$d.tmp" "$d"; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$OUT/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  lib_dirs+=("$d")
done

mkdir -p "$OUT/r-txt"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -J "$OUT/generated-sources/r" \
  --output-text-symbols "$OUT/r-txt" \
  -F "$OUT/resources.ap_"

# An R class per library package, holding just the entries of its AARs' R.txt with the app's
# ids (as AGP does); aapt's --extra-packages would write the app's whole R (~4.9k ids, 2 MB of
# source) into each of ~45 packages: 90 MB of R.java, ~25 s more javac.
rm -rf "$OUT/r-txt/lib"; mkdir -p "$OUT/r-txt/lib"
for d in "${lib_dirs[@]}"; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  cat "$d/R.txt" >> "$OUT/r-txt/lib/$pkg"
done
for f in "$OUT"/r-txt/lib/*; do
  pkg=$(basename "$f")
  dir="$OUT/generated-sources/r/${pkg//.//}"
  mkdir -p "$dir"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3
      if (k in done) next
      done[k] = 1
      if (!(k in val)) { missing++; next }   # from an older version of a dependency: dropped
      if (!($2 in seen)) { seen[$2] = 1; types[++nt] = $2 }
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { if (missing) print "android-build.sh: " pkg ": " missing " R.txt entries not in this build, dropped" > "/dev/stderr"
          print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
          print "}" }' "$OUT/r-txt/R.txt" "$f" > "$dir/R.java"
done

# app R.navigation.<name> = R.xml.<name>
if [ ${#nav_names[@]} -gt 0 ]; then
  r="$OUT/generated-sources/r/${APP_PKG//.//}/R.java"
  cls="  public static final class navigation {"
  for n in $(printf '%s\n' "${nav_names[@]}" | sort -u); do cls+=" public static final int $n = xml.$n;"; done
  sed -i '$ d' "$r"; printf '%s }\n}\n' "$cls" >> "$r"   # before R's closing brace
fi

rm -f "$OUT/classes/META-INF/MANIFEST.MF"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
