-- MySocial adapter for Prosody 0.12: the client joins a room with a bare
-- groupchat 1.0 <presence to='room/nick'/>; this adds the MUC <x/> that
-- Prosody requires when the sender is not yet an occupant.
local jid_bare = require "util.jid".bare;
local muc = module:depends("muc");

module:hook("presence/full", function(event)
	local stanza = event.stanza;
	if stanza.attr.type or stanza:get_child("x", "http://jabber.org/protocol/muc") then
		return;
	end
	local room = muc.get_room_from_jid(jid_bare(stanza.attr.to));
	if not room or not room:get_occupant_jid(stanza.attr.from) then
		stanza:tag("x", { xmlns = "http://jabber.org/protocol/muc" }):up();
	end
end, 10);
