#!/usr/bin/env bash
# Starts and stops MySocial's server on this machine: Debian's Prosody with the
# project's config (stubs/prosody.cfg.lua), its data, log and pid under target/prosody.
#   stubs/server.sh run    in the foreground (Ctrl-C stops it)
#   stubs/server.sh start  in the background, returns once it answers on 127.0.0.1:5222
#   stubs/server.sh stop   stops the background server by its PID
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
export MYSOCIAL_SERVER_DIR=$root/target/prosody MYSOCIAL_STUBS=$root/stubs
pidfile=$MYSOCIAL_SERVER_DIR/server.pid
mkdir -p "$MYSOCIAL_SERVER_DIR/data"

# true when a server opens an XMPP stream on 127.0.0.1:5222
answers() {
	python3 - 2>/dev/null <<'PY'
import socket
s = socket.create_connection(("127.0.0.1", 5222), 1)
s.sendall(b"<?xml version='1.0'?><stream:stream to='localhost' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>")
s.settimeout(2)
assert b"<stream:stream" in s.recv(4096)
PY
}

case "$1" in
run)
	exec prosody -F --config "$root/stubs/prosody.cfg.lua" ;;
start)
	if answers; then echo "a server already answers on 127.0.0.1:5222" >&2; exit 1; fi
	prosody -F --config "$root/stubs/prosody.cfg.lua" > "$MYSOCIAL_SERVER_DIR/console.log" 2>&1 &
	echo $! > "$pidfile"
	for i in $(seq 1 100); do
		if answers; then exit 0; fi
		sleep 0.1
	done
	echo "server did not answer; see $MYSOCIAL_SERVER_DIR" >&2
	exit 1 ;;
stop)
	[ -f "$pidfile" ] && kill "$(cat "$pidfile")" 2>/dev/null || true
	rm -f "$pidfile" ;;
*)
	echo "usage: $0 run|start|stop" >&2
	exit 2 ;;
esac
