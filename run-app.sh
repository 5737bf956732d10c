#!/usr/bin/env bash
# Starts the app in its host: Robolectric opens the launcher activity, with the stubs/ control
# server up on loopback, goes through the splash to the main screen and prints the home list.
set -e
cd "$(dirname "$0")"
bash stubs/serve-control.sh >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
