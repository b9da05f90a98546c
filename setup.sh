#!/usr/bin/env bash
# Installs the tools the build needs: Debian's aapt and the framework resources it links against.
set -e
if [ ! -x /usr/bin/aapt ] || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update && apt-get install -y aapt android-framework-res
fi
