#!/usr/bin/env bash
# Debian packages the Maven build needs besides the JDK and Maven (root; once per machine - CI too):
#   aapt                  Debian's aapt 1 (1:10.0.0+r36), compiles res/ + the AARs' res/
#   android-framework-res framework-res.apk (API 29) that aapt links against (-I)
#   unzip                 optional: scripts/aar-unpack.sh falls back to the JDK's jar tool (slower)
set -euo pipefail
need=()
command -v aapt >/dev/null 2>&1 || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends "${need[@]}"
fi
