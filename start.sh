#!/usr/bin/env bash
# Builds the app, starts the forum server stand-in as a process of its own on the app's base URL
# (127.0.0.1:8090) and runs the app in Robolectric: StartActivity -> MainTabActivity, printing the texts on
# screen and saving target/app-start.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp "target/classes:$(cat target/cp.txt)" com.torvoza.forumserver.ForumServer 8090 &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -q surefire:test -Dtest=AppStart -Dforum.external=true -DtrimStackTrace=true
