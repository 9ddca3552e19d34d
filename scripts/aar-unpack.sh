#!/usr/bin/env bash
# Maven resolves type-aar dependencies but cannot unpack them ("No such archiver: 'aar'") and
# never puts them on a class path. This unpacks each AAR copied by maven-dependency-plugin:
#   <aar-dir>/<groupId.artifactId-version>/{AndroidManifest.xml,R.txt,res/,classes.jar,libs/}
# and extracts classes.jar + libs/*.jar into a class output folder (target/classes for main
# AARs, target/test-classes for test-only ones), which Maven does put on the class path.
# Usage: aar-unpack.sh <folder of .aar files> <unpack folder> <classes folder>
set -euo pipefail
FILES=${1:?aar files folder}
UNPACKED=${2:?unpack folder}
CLASSES=${3:?classes folder}
mkdir -p "$CLASSES"
[ -d "$FILES" ] || exit 0

JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
have_unzip() { command -v unzip >/dev/null 2>&1; }

# Skip the work when nothing changed since the last run (stamp newer than every .aar).
STAMP="$UNPACKED/.stamp"
if [ -f "$STAMP" ] && [ -z "$(find "$FILES" -name '*.aar' -newer "$STAMP" -print -quit)" ] \
   && [ -n "$(find "$CLASSES" -mindepth 1 -print -quit)" ]; then
    exit 0
fi

rm -rf "$UNPACKED"
mkdir -p "$UNPACKED"
for aar in "$FILES"/*.aar; do
    [ -f "$aar" ] || continue
    dest="$UNPACKED/$(basename "$aar" .aar)"
    mkdir -p "$dest"
    if have_unzip; then
        unzip -q -o "$aar" -d "$dest"
    else
        (cd "$dest" && "$JAR" xf "$aar")
    fi
    for j in "$dest/classes.jar" "$dest"/libs/*.jar; do
        [ -f "$j" ] || continue
        if have_unzip; then
            # exit 11 = "excluded filename not matched" (jar without META-INF): fine
            unzip -q -o "$j" -x 'META-INF/*' -d "$CLASSES" 2>/dev/null || [ $? -eq 11 ]
        else
            (cd "$CLASSES" && "$JAR" xf "$j" && rm -rf META-INF/MANIFEST.MF)
        fi
    done
done
touch "$STAMP"
