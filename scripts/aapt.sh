#!/bin/bash
# Unpacks the AARs' classes onto the class path and compiles src/main/res with Debian's aapt into R sources.
set -e
T=target
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
RES=()
for f in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
PKGS=
for d in $T/aars/*/; do
  case "$d" in
    *monitor*|*espresso*) out=$T/test-classes ;;
    *) out=$T/classes ;;
  esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ "$out" = "$T/test-classes" ] && continue
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  PKGS="${PKGS:+$PKGS:}$pkg"
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$PKGS" -F $T/resources.ap_
