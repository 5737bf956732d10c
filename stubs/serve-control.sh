#!/usr/bin/env bash
# Stand-in for the maker's control-settings server: serves stubs/control/ on loopback, where the
# app's url_control_app setting points (http://127.0.0.1:8765/control_app.json).
exec python3 -m http.server 8765 --bind 127.0.0.1 --directory "$(dirname "$0")/control"
