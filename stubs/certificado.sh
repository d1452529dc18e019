#!/bin/sh
# STAND-IN (stubs/): makes, once, the HTTPS key of the server stand-in (servidor.p12) and the trust store that
# holds its certificate (confianza.p12) in the folder given; Maven runs it in generate-test-resources, so the
# binaries stay in target/, out of git. Usage: certificado.sh <keytool> <folder>. Password: actadigital.
set -e
keytool="$1"; dir="$2"; pass=actadigital
[ -f "$dir/confianza.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/servidor.p12" "$dir/servidor.crt"
"$keytool" -genkeypair -alias servidor -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
    -ext "SAN=dns:localhost,ip:127.0.0.1" -storetype PKCS12 -keystore "$dir/servidor.p12" -storepass $pass -keypass $pass
"$keytool" -exportcert -alias servidor -storetype PKCS12 -keystore "$dir/servidor.p12" -storepass $pass -file "$dir/servidor.crt"
"$keytool" -importcert -noprompt -alias servidor -file "$dir/servidor.crt" -storetype PKCS12 -keystore "$dir/confianza.p12.tmp" -storepass $pass
mv "$dir/confianza.p12.tmp" "$dir/confianza.p12"
