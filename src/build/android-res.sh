#!/usr/bin/env bash
# Android resources and AAR classes for a Maven build without the Android SDK.
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# has copied the resolved AAR files to
#   target/aar/       compile/runtime scope
#   target/aar-test/  every scope (those not also in target/aar are test-only,
#                     e.g. androidx.test:monitor that Robolectric brings)
# It
#   1. unpacks each AAR to target/aars/<artifactId>-<version>/ and rewrites the
#      few resource constructs that Debian's aapt (v1) rejects (see below);
#   2. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes
#      (test-only AARs into target/test-classes): kotlinc, javac and surefire
#      all have the output directories on their class path;
#   3. runs aapt once over the app's res and every AAR's res against Debian's
#      framework-res.apk (API 29), writing R.java (final ids) for the app and the
#      library packages that are referenced, and target/android/resources.ap_
#      (resources.arsc + compiled XML + binary manifest + assets) that
#      Robolectric loads in binary resource mode.
# Usage: android-res.sh BASEDIR BUILDDIR [AAPT] [FRAMEWORK_RES_APK]
# Env:   ANDROID_R_PACKAGES=all  write an R class for every library package
set -euo pipefail

basedir=$1          # ${project.basedir}
build=$2            # ${project.build.directory}
aapt=${3:-aapt}
framework=${4:-/usr/share/android-framework-res/framework-res.apk}

manifest=$basedir/src/main/AndroidManifest.xml
appres=$basedir/src/main/res
appassets=$basedir/src/main/assets
gen=$build/generated-sources/aapt
out=$build/android
aars=$build/aars

command -v "$aapt" >/dev/null || { echo "android-res.sh: '$aapt' not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res.sh: $framework missing (apt-get install -y android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res.sh: unzip not found (apt-get install -y unzip)" >&2; exit 1; }

mkdir -p "$aars" "$gen" "$out" "$build/classes" "$build/test-classes"

unpack() { # $1 = aar file, $2 = where its classes go
  local f=$1 dest=$2 name d j
  name=$(basename "$f" .aar)
  d=$aars/$name
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    if [ -d "$d/res" ]; then
      # values: what aapt2 accepts and aapt (v1) rejects
      #  <id name="x"/> shorthand                         -> <item type="id" name="x"/>
      #  a format on an android: attr in declare-styleable -> drop the format
      #  <dimen>30%</dimen> (material >= 1.6)             -> <item type="dimen" format="fraction">
      #  <attr name="android:lStar"/> (API 31; core >= 1.7) -> local attr "android_lStar", so the
      #    library's R.styleable.ColorStateListItem_android_lStar field still exists
      find "$d/res" -path '*/values*/*.xml' -type f -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
        -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
      # layouts etc.: "@id/x" used above the line that declares "@+id/x" (aapt: "No resource found")
      find "$d/res" -name '*.xml' -type f ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.unpacked"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$dest"; fi
  done
}

main_names=()
for f in "$build"/aar/*.aar; do
  [ -e "$f" ] || continue
  unpack "$f" "$build/classes"
  main_names+=("$(basename "$f" .aar)")
done
for f in "$build"/aar-test/*.aar; do
  [ -e "$f" ] || continue
  [ -f "$build/aar/$(basename "$f")" ] && continue
  unpack "$f" "$build/test-classes"
done

# aapt: the app's res first (the first -S wins), then each library's res as an overlay
sargs=(-S "$appres")
libpkgs=()
for n in "${main_names[@]}"; do
  d=$aars/$n
  # materialdatetimepicker 2.5.0 is built on the old support library: its classes alone
  # (the listener interfaces the app implements), none of its resources
  case $n in materialdatetimepicker-*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sargs+=(-S "$d/res")
  fi
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -n "$pkg" ]; then libpkgs+=("$pkg"); fi
done

# Which library packages get an R class? aapt writes the full id set into each
# one (~2 MB of R.java apiece here), and kotlinc and javac pay for every copy.
# Keep those that some AAR's classes reference (<pkg>/R$...) or that the app's
# sources name (<pkg>.R, e.g. import androidx.legacy.v4.R).
referenced=$(
  {
    for n in "${main_names[@]}"; do
      j=$aars/$n/classes.jar
      if [ -f "$j" ]; then
        unzip -p "$j" '*.class' 2>/dev/null | grep -aoE '[a-z][a-zA-Z0-9_]*(/[a-zA-Z0-9_]+)+/R\$[a-z]+' || true
      fi
    done | sed 's#/R\$.*##; s#/#.#g'
    grep -rhoE '[a-z][a-zA-Z0-9_]*(\.[a-zA-Z0-9_]+)+\.R\b' "$basedir/src/main/java" "$basedir/src/test/java" 2>/dev/null | sed 's/\.R$//' || true
  } | sort -u
)
pkgs=()
for pkg in "${libpkgs[@]}"; do
  if [ "${ANDROID_R_PACKAGES:-}" = all ] || grep -qxF "$pkg" <<<"$referenced"; then
    pkgs+=("$pkg")
  fi
done

aargs=()
if [ -d "$appassets" ]; then aargs=(-A "$appassets"); fi

xargs_=()
if [ ${#pkgs[@]} -gt 0 ]; then xargs_=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
rm -rf "$gen"; mkdir -p "$gen"
# --max-res-version 29: skip -v30+ resource folders (they name API 30+ framework
# resources, e.g. @android:color/system_neutral1_1000, that API 29 lacks)
"$aapt" package -f -m --auto-add-overlay --max-res-version 29 \
  -M "$manifest" "${sargs[@]}" "${aargs[@]}" \
  -I "$framework" \
  -J "$gen" "${xargs_[@]}" \
  -F "$out/resources.ap_"
echo "android-res.sh: ${#main_names[@]} AARs; R.java for the app and ${#pkgs[@]} of ${#libpkgs[@]} library packages; $out/resources.ap_"
