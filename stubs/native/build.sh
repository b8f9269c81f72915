#!/usr/bin/env bash
# Builds the native stand-ins (libSecurityUtils.so, libJniUtils.so, libashmem.so, libmmkv.so) into target/native with the
# machine's gcc and the running JDK's JNI headers; tests load them through java.library.path.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-target/native}
jh=${JAVA_HOME:-}
[ -e "$jh/include/jni.h" ] || jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
for lib in SecurityUtils:security_utils.c JniUtils:standin_jni.c ashmem:ashmem.c mmkv:mmkv.c; do
  name=${lib%%:*} src=$here/${lib#*:}
  if [ ! "$out/lib$name.so" -nt "$src" ]; then
    gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$name.so" "$src"
  fi
done
# The PDF library package the app downloads (pdfSo/libmodpdfium.so, pdfSo/libjniPdfium.so), served
# by the backend stand-in.
if [ ! "$out/pdfSo.zip" -nt "$here/pdfium_standin.c" ]; then
  mkdir -p "$out/pdfSo"
  for name in modpdfium jniPdfium; do
    gcc -shared -fPIC -O2 -o "$out/pdfSo/lib$name.so" "$here/pdfium_standin.c"
  done
  (cd "$out" && python3 -c 'import zipfile,sys; z=zipfile.ZipFile("pdfSo.zip","w"); [z.write(f) for f in sys.argv[1:]]; z.close()' pdfSo/libmodpdfium.so pdfSo/libjniPdfium.so)
fi
