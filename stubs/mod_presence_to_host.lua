-- MySocial adapter for Prosody 0.12: the client sends its own presence (show,
-- status) to its server's domain (to='localhost'), which its own server took as
-- the account's presence; Prosody takes it as presence directed at the server
-- only. This hands it on as the account's normal presence, sent to its buddies.
local presence = module:depends("presence");

module:hook("pre-presence/host", function(event)
	local origin, stanza = event.origin, event.stanza;
	if origin.type == "c2s" and stanza.attr.to == module.host
		and (stanza.attr.type == nil or stanza.attr.type == "unavailable") then
		stanza.attr.to = nil;
		presence.handle_normal_presence(origin, stanza);
		return true;
	end
end, 10);
