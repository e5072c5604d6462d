package app.family2

/**
 * What a family bills request asks for; the family bills call takes none of its fields yet.
 */
class FamilyBillsRequest
