-- MySocial adapter for Prosody 0.12: the client reads a vCard reply only when
-- it carries 'from' (Prosody leaves it out on the own account's vCard) and only
-- when there is a vCard (Prosody answers item-not-found for an account without
-- one). This answers vCard requests to accounts with both.
local st = require "util.stanza";
local jid_split = require "util.jid".split;
local vcards = module:open_store("vcard");

module:hook("iq/bare/vcard-temp:vCard", function(event)
	local stanza = event.stanza;
	if stanza.attr.type ~= "get" then
		return;
	end
	local user = stanza.attr.to and jid_split(stanza.attr.to) or event.origin.username;
	local reply = st.reply(stanza);
	reply.attr.from = user .. "@" .. module.host;
	local vcard = vcards:get(user);
	if vcard then
		reply:add_child(st.deserialize(vcard));
	else
		reply:tag("vCard", { xmlns = "vcard-temp" });
	end
	event.origin.send(reply);
	return true;
end, 10);
