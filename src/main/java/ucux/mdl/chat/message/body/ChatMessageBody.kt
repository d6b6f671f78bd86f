/*
 * Empty abstract base for message payloads; subclasses hold the actual content.
 */
package ucux.mdl.chat.message.body

abstract class ChatMessageBody
