// Stand-in for a LeCloud SDK model of the action-live skin (served by no registry); the app reads
// none of its fields.
package com.lecloud.skin.actionlive.model;

public class LinePeople {
}
