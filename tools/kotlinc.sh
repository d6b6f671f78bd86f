#!/usr/bin/env bash
# process-sources: compiles the Kotlin of target/src-main and stubs/ (reading the Java beside it) with the
# Kotlin Android Extensions plugin into target/kotlin-classes, then copies those classes into target/classes
# for javac. tools/excludes.py sets KOTLIN_SRC and KOTLIN_OUT to try other file sets; KOTLINC_XMX caps its heap.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
out=${KOTLIN_OUT:-$t/kotlin-classes}
srcs=("${KOTLIN_SRC:-$t/src-main}")
[ -d "$base/stubs" ] && srcs+=("$base/stubs")
srcs+=("$t/generated-sources/r")
kv=1.7.22
rm -rf "$out"; mkdir -p "$out"
if [ -n "$(find "${srcs[@]}" -name '*.kt' -print -quit)" ]; then
  java -Xmx${KOTLINC_XMX:-6g} -Xss8m -cp "$t/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xskip-metadata-version-check \
    -Xnullability-annotations=@android.annotation:warn \
    -Xplugin="$t/kotlinc/kotlin-android-extensions-$kv.jar" \
    -P plugin:org.jetbrains.kotlin.android:package=ucux.app \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$base/src/main/res" \
    -cp "$(cat "$t/classpath.txt"):$t/aar-classes" -d "$out" "${srcs[@]}"
  python3 "$base/tools/unfinal_statics.py" "$out"
fi
[ -n "${KOTLIN_OUT:-}" ] || cp -a "$out/." "$t/classes/"
