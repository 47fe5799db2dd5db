#!/bin/bash
# Developer check: compiles the whole tree (src/main/java, stubs, R) into a private folder and prints javac's errors.
# Usage: scripts/check.sh OUTDIR   (LIBS, default target, holds aars/ and cp.txt: `mvn -q generate-sources dependency:build-classpath
#   -Dmdep.outputFile=target/cp.txt` writes them)
set -e
L=${LIBS:-target}
O=${1:-/tmp/check}
mkdir -p $O/r $O/classes
AARS=(); for d in $L/aars/*/; do [ -d "$d/res" ] && AARS+=(-S "$d/res"); done
PKGS=com.umeng.umzid:com.bytedance.sdk.openadsdk:$(for d in $L/aars/*/; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1; done | tr '\n' ':')
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${AARS[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $O/r --extra-packages "${PKGS%:}" -F $O/resources.ap_ || exit 1
find src/main/java stubs $O/r -name '*.java' 2>/dev/null > $O/files.txt || true
javac -nowarn -Xmaxerrs 20000 -encoding UTF-8 -d $O/classes -cp $(ls $L/aars/*/classes.jar | tr '\n' ':')$(cat $L/cp.txt) @$O/files.txt 2>&1 | grep -v '^Note:' || true
