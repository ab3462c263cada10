-- Prosody configuration of MySocial's server on this machine (loopback only).
-- Started by stubs/server.sh, which sets MYSOCIAL_SERVER_DIR (data, pid, log) and MYSOCIAL_STUBS (this folder).
local getenv = Lua and Lua.os.getenv or os.getenv
local dir = getenv("MYSOCIAL_SERVER_DIR")

run_as_root = true
pidfile = dir .. "/prosody.pid"
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }
certificates = dir
plugin_paths = { getenv("MYSOCIAL_STUBS") }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
http_ports = { 80 }
http_interfaces = { "127.0.0.1" }
https_ports = { }
modules_disabled = { "s2s" }

authentication = "internal_hashed"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
additional_registration_fields = { "email"; "phone" }

modules_enabled = {
	"roster"; "saslauth"; "legacyauth"; "register"; "vcard"; "disco";
	"privacy_lists"; "ping"; "bosh"; "bosh_without_to"; "vcard_reply"; "presence_to_host"; "unsubscribe_first";
}

VirtualHost "localhost"

Component "conference.localhost" "muc"
	modules_enabled = { "muc_groupchat10" }
	muc_room_default_persistent = true
	muc_room_default_public = true
	muc_room_locking = false

Component "msn.localhost" "gateway_stub"
Component "icq.localhost" "gateway_stub"
