-- MySocial adapter for Prosody 0.12: when an account removes a buddy, Prosody
-- sends the buddy 'unsubscribed' before 'unsubscribe'; the client tells a removal
-- from a refused request by the order the XMPP rules give ('unsubscribe' first).
-- This sends 'unsubscribe' first; Prosody's own one after it changes nothing more
-- and is not passed on.
local st = require "util.stanza";

module:hook("roster-item-removed", function(event)
	local item, session = event.item, event.origin;
	if item and (item.subscription == "both" or item.subscription == "to" or item.ask) then
		local from = session.full_jid or (event.username .. "@" .. module.host);
		module:send(st.presence({ type = "unsubscribe", from = from, to = event.jid }), session);
	end
end);
