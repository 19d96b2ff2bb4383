#!/bin/bash
# Starts the program as a phone would: the stand-in game server (stubs/gameserver) in the
# background, then the app from its launcher on the stand-in device (stubs/device, Robolectric),
# with the code's host names pointed at this machine by stubs/device/hosts.
#
#   ./run.sh [--game] [--screen QUALIFIERS] [INPUT-FILE]
#
#   --game      start ysj.main.GameActivity directly (the game's own SDK and account screens)
#   --screen    Robolectric qualifiers of the phone's screen (default w640dp-h360dp-land-xhdpi)
#   INPUT-FILE  input lines to play first (see stubs/device/Input.java); then the prompt
#
# Builds first when a source is newer than the last build. The server's log is target/gameserver.log;
# a server already listening on port 14999 is used instead. The app's storage is kept in target/device-storage.
# GAMESERVER_BIND (default 127.0.0.1) and DEVICE_HOSTS (default stubs/device/hosts) put the server on another
# loopback address, named by that hosts file, so that two checkouts can run side by side.
dir="$(cd "$(dirname "$0")" && pwd)"
t="$dir/target"
bind="${GAMESERVER_BIND:-127.0.0.1}"
hosts="${DEVICE_HOSTS:-$dir/stubs/device/hosts}"

if [ ! -f "$t/.built" ] || [ -n "$(find "$dir/src" "$dir/stubs" "$dir/pom.xml" -newer "$t/.built" -print -quit)" ]; then
	(cd "$dir" && mvn -q -DskipTests package) || exit 1
	touch "$t/.built"
fi
if [ ! -f "$t/run-classpath.txt" ] || [ "$dir/pom.xml" -nt "$t/run-classpath.txt" ]; then
	(cd "$dir" && mvn -q dependency:build-classpath -Dmdep.outputFile="$t/run-classpath.txt") || exit 1
fi

# A stand-in server already running on this machine is used as it is; otherwise one is started for this run.
server=
if ! (exec 3<>/dev/tcp/$bind/14999) 2>/dev/null; then
	(cd "$dir" && exec java -Dgameserver.bind="$bind" -cp "$t/classes" gameserver.GameServer) > "$t/gameserver.log" 2>&1 &
	server=$!
	trap 'kill $server 2>/dev/null; wait $server 2>/dev/null' EXIT
	for i in $(seq 50); do
		(exec 3<>/dev/tcp/$bind/14999) 2>/dev/null && break
		kill -0 $server 2>/dev/null || { echo "run.sh: the game server did not start, see $t/gameserver.log"; cat "$t/gameserver.log"; exit 1; }
		sleep 0.2
	done
fi

java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file="$hosts" \
	-Ddevice.storage="$t/device-storage" -Dsdk.fallback.host=localhost \
	-cp "$t/classes:$t/test-classes:$(cat "$t/run-classpath.txt"):$t/androidx-monitor/classes.jar" \
	device.Device "$@" <&0 &
device=$!
trap 'kill $device $server 2>/dev/null; wait $device $server 2>/dev/null' EXIT
trap 'exit 1' INT TERM
wait $device
