-- Stand-in for the gateways to the other IM networks (MSN, ICQ), which can't be
-- had here: a Prosody component for msn.localhost and icq.localhost. It keeps
-- the registrations it is sent and answers as a gateway does (XEP-0100):
-- the jabber:iq:register form, registration and its removal, and sign-in and
-- sign-out presence, with the legacy 'code' attributes the client reads on errors.
-- On unregistration it also takes itself off the user's roster, as the gateways of
-- the client's own server did (the client does not remove it itself).
-- It reaches no other network: signed in, the account has no contacts there.
local st = require "util.stanza";
local jid_bare = require "util.jid".bare;
local jid_split = require "util.jid".split;
local rostermanager = require "core.rostermanager";
local registrations = module:open_store("registrations");
local network = module.host:match("^[^.]+"):upper();

local function legacy_error(stanza, code, type, condition)
	local reply = st.error_reply(stanza, type, condition);
	reply:get_child("error").attr.code = tostring(code);
	return reply;
end

local function send_presence(to, type)
	module:send(st.presence({ from = module.host, to = to, type = type }));
end

module:hook("iq/host/jabber:iq:register:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local user = jid_bare(stanza.attr.from);
	local query = stanza.tags[1];
	if stanza.attr.type == "get" then
		local reply = st.reply(stanza):query("jabber:iq:register")
			:text_tag("instructions", "Enter your " .. network .. " user name and password.");
		local registered = registrations:get(user);
		if registered then
			reply:tag("registered"):up()
				:text_tag("username", registered.username):text_tag("password", registered.password);
		else
			reply:tag("username"):up():tag("password"):up();
		end
		origin.send(reply);
	elseif query:get_child("remove") then
		registrations:set(user, nil);
		origin.send(st.reply(stanza));
		-- off the roster first, so that the client gets no roster push that keeps the gateway in it
		local node, host = jid_split(user);
		local roster = rostermanager.load_roster(node, host);
		if roster[module.host] then
			roster[module.host] = nil;
			rostermanager.save_roster(node, host, roster, module.host);
			rostermanager.roster_push(node, host, module.host);
		end
		send_presence(user, "unsubscribe");
		send_presence(user, "unsubscribed");
	else
		local username = query:get_child_text("username") or "";
		local password = query:get_child_text("password") or "";
		-- refused as the network would: MSN names are e-mail addresses, ICQ names are numbers
		local valid_name = (network == "ICQ" and username:match("^%d+$")) or (network ~= "ICQ" and username:find("@"));
		if username == "" or password == "" or not valid_name then
			origin.send(legacy_error(stanza, 401, "auth", "not-authorized"));
			return true;
		end
		registrations:set(user, { username = username, password = password });
		origin.send(st.reply(stanza));
		send_presence(user, "subscribe");
	end
	return true;
end);

module:hook("presence/host", function(event)
	local stanza = event.stanza;
	local type = stanza.attr.type;
	local user = jid_bare(stanza.attr.from);
	if type == "subscribe" then
		send_presence(user, "subscribed");
	elseif type == "probe" or type == nil then
		if registrations:get(user) then
			send_presence(stanza.attr.from, nil);
		elseif type == nil then
			module:send(legacy_error(stanza, 407, "auth", "registration-required"));
		end
	elseif type == "unavailable" then
		send_presence(stanza.attr.from, "unavailable");
	end
	return true;
end);
