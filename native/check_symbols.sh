#!/bin/sh
# Checks that every `native` method of the JNA bindings (UniffiLib, IntegrityCheckingUniffiLib) is
# exported by the release library. Run after `cargo build --release --offline` in native/.
cd "$(dirname "$0")" || exit 1
java=../src/main/java/uniffi/tracelet_core
exported=$(nm -D --defined-only target/release/libtracelet_core.so | awk '{print $3}')
wanted=$(cat "$java/UniffiLib.java" "$java/IntegrityCheckingUniffiLib.java" | tr '\n' ' ' |
  grep -o 'native [A-Za-z.]* [A-Za-z_0-9]*(' | sed 's/.* //; s/($//' | sort -u)
missing=$(printf '%s\n' "$wanted" | grep -Fxv "$exported")
echo "java natives: $(printf '%s\n' "$wanted" | wc -l)"
[ -z "$missing" ] || { echo "MISSING:"; printf '%s\n' "$missing"; exit 1; }
echo "all exported"
