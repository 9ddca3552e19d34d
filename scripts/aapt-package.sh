#!/usr/bin/env bash
# Compiles the app's res/ plus the res/ of every unpacked AAR with Debian's aapt (v1):
#  - R.java for the app package and for every AAR package with a non-empty R.txt (--extra-packages)
#  - a resource APK (resources.ap_) that Robolectric loads (android_resource_apk)
# Usage: aapt-package.sh <build dir> <AndroidManifest.xml> <res dir> <assets dir> [framework-res.apk] [own extra packages, colon-separated] [java src dir]
# With a java src dir, every R.<type>.<name> used there must be in the generated R (missing layouts only warn).
# (an ADT-style project passes ./AndroidManifest.xml ./res ./assets; a missing assets dir is skipped)
set -euo pipefail

OUT=${1:?build directory}
MANIFEST=${2:?AndroidManifest.xml}
APP_RES=${3:?res dir}
ASSETS=${4:-/nonexistent}
FRAMEWORK=${5:-/usr/share/android-framework-res/framework-res.apk}
OWN_EXTRA=${6:-}                      # the app's own modules that share its res/ (chat.icloudsoft.userwebchatlib)
JAVA_SRC=${7:-}
AARS="$OUT/aars"                      # one folder per AAR (scripts/aar-unpack.sh): AndroidManifest.xml, R.txt, res/
GEN="$OUT/generated-sources/aapt"     # added as a source root by build-helper-maven-plugin
APK="$OUT/resources.ap_"
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null 2>&1 || { echo "aapt-package.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aapt-package.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)

rcheck() {   # skips android.R (qualified) and q.rorbin.badgeview's own R
    [ -n "$JAVA_SRC" ] && [ -d "$JAVA_SRC" ] || return 0
    local have used missing
    have=$(awk '/static final class/{t=$5} /static final int /{sub(/=.*/,"",$NF); print t"."$NF}' "$GEN/${app_pkg//.//}/R.java" | sort -u)
    used=$(grep -rhoP --include='*.java' --exclude-dir=badgeview '(?<![\w.])R\.\w+\.\w+' "$JAVA_SRC" | sed 's/^R\.//' | sort -u)
    missing=$(comm -23 <(echo "$used") <(echo "$have"))
    [ -z "$missing" ] && return 0
    echo "aapt-package.sh: R names used in $JAVA_SRC but missing from res/:" $missing >&2
    return 1
}

# Up to date? (resources.ap_ newer than the manifest, res/, assets/, the unpacked AARs and this script)
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -f "$AARS/.stamp" ] && [ ! "$AARS/.stamp" -nt "$APK" ] \
   && [ ! "$MANIFEST" -nt "$APK" ] && [ ! "$0" -nt "$APK" ] \
   && [ -z "$(find "$APP_RES" $( [ -d "$ASSETS" ] && echo "$ASSETS" ) -newer "$APK" -print -quit)" ]; then
    rcheck; exit 0
fi

# Library res dirs, most dependent first. An AAR's R.txt lists its own resources plus all of its
# dependencies', so sorting by R.txt size puts a library before the libraries it depends on;
# aapt gives the leftmost -S precedence (the app's own res/ is first of all).
res_args=(-S "$APP_RES")
pkgs=()
IFS=: read -r -a own <<< "$OWN_EXTRA"
for p in "${own[@]}"; do [ -n "$p" ] && pkgs+=("$p"); done
while read -r _ dir; do
    [ -n "$dir" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -mindepth 2 -type f -print -quit)" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
        if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then
            case " ${pkgs[*]-} " in *" $p "*) ;; *) pkgs+=("$p") ;; esac
        fi
    fi
done < <(for d in "$AARS"/*/; do
             [ -d "$d" ] || continue
             n=0; [ -f "$d/R.txt" ] && n=$(wc -l < "$d/R.txt")
             echo "$n ${d%/}"
         done | sort -k1,1nr -k2)

extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi
assets=()
[ -d "$ASSETS" ] && assets=(-A "$ASSETS")

rm -rf "$GEN"
mkdir -p "$GEN"
rm -f "$APK"

cmd=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors
     -M "$MANIFEST" "${res_args[@]}" "${assets[@]}"
     -I "$FRAMEWORK"
     -J "$GEN" "${extra[@]}"
     -F "$APK")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
"${cmd[@]}"
rcheck
