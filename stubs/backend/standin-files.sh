#!/usr/bin/env bash
# Settings that point the app at the backend stand-in (stubs/backend/BackendStandIn.java), made at
# build time into target/standin (nothing here is a secret to keep):
#   hosts          every placeholder *.example host the code names, mapped to one loopback address
#                  picked per build (127.x.y.z), plus localhost and this machine's name; passed to
#                  the JVM with -Djdk.net.hosts.file
#   standin.p12    the stand-in's TLS key and certificate for those hosts (password "standin")
#   truststore.p12 that certificate alone, passed with -Djavax.net.ssl.trustStore
set -euo pipefail
out=${1:-target/standin}
mkdir -p "$out"
hosts=$(grep -rhoE '[a-zA-Z0-9-]+(\.[a-zA-Z0-9-]+)*\.example\b' src/main/java stubs 2>/dev/null | tr 'A-Z' 'a-z' | sort -u)
if [ -s "$out/hosts" ] && [ "$(awk '$1 != "127.0.0.1" && $1 != "::1" {print $2}' "$out/hosts" | sort -u)" = "$hosts" ] \
    && [ -s "$out/standin.p12" ] && [ -s "$out/truststore.p12" ]; then
  exit 0
fi
rm -f "$out/standin.p12" "$out/truststore.p12" "$out/standin.crt"
ip="127.$((RANDOM % 200 + 20)).$((RANDOM % 250 + 1)).$((RANDOM % 250 + 1))"
{
  echo "127.0.0.1 localhost"
  echo "::1 localhost"
  echo "127.0.0.1 $(hostname)"
  for h in $hosts; do echo "$ip $h"; done
} > "$out/hosts"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
keytool -genkeypair -keystore "$out/standin.p12" -storetype PKCS12 -storepass standin -keypass standin \
  -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
  -ext "SAN=${san%,}" >/dev/null 2>&1
keytool -exportcert -rfc -keystore "$out/standin.p12" -storepass standin -alias standin -file "$out/standin.crt" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$out/truststore.p12" -storetype PKCS12 -storepass standin \
  -alias standin -file "$out/standin.crt" >/dev/null 2>&1
