#!/bin/bash
# Run by Maven (exec-maven-plugin) at generate-sources, after dependency:copy.
# Unpacks the AARs' classes, compiles the resources with Debian's aapt, writes the
# app's and the libraries' R classes and Robolectric's test_config.properties.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
aars=$t/aar
gen=$t/generated-sources/r
sym=$t/r-txt
app=liang.lollipop.ldream
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$aars" "$gen" "$sym"
mkdir -p "$aars" "$gen" "$sym" "$t/classes" "$t/test-classes/com/android/tools"

# unpack AAR $1 into $aars/<name>, its classes into $2
unpack() {
  local d
  d=$aars/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -q -o "$j" -d "$2"
  done
}
for a in "$t"/dependency/*.aar; do unpack "$a" "$t/classes"; done
for a in "$t"/test-dependency/*.aar; do unpack "$a" "$t/test-classes"; done
rm -f "$t/classes/module-info.class" "$t/test-classes/module-info.class"

# rewrites aapt needs: <id name="X"/> and core's android:lStar attribute
for v in "$aars"/*/res/values*/*.xml; do
  sed -i -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' \
    -e 's|<attr name="android:lStar" */>|<attr name="android_lStar" format="float"/>|g' "$v"
done

args=(-S src/main/res)
for r in "$aars"/*/res; do
  if [ -n "$(find "$r" -type f | head -1)" ]; then args+=(-S "$r"); fi
done
if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -J "$gen" --output-text-symbols "$sym" -F "$t/res.ap_" -I "$framework"

# each library's R from its own R.txt, with the final ids of the app's R.txt
for d in "$aars"/*; do
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    cat "$d/R.txt" >> "$sym/lib-$pkg.txt"
  fi
done
for f in "$sym"/lib-*.txt; do
  pkg=${f##*/lib-}
  pkg=${pkg%.txt}
  if [ "$pkg" = "$app" ]; then continue; fi
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    {
      k = $2 " " $3
      if (!(k in val) || seen[k]++) next
      if (!($2 in body)) order[n++] = $2
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[k] ";\n"
    }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (i = 0; i < n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$sym/R.txt" "$f" > "$gen/${pkg//.//}/R.java"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$t/res.ap_
android_custom_package=$app
EOF
