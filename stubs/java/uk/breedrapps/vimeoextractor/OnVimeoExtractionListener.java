// Stand-in for the Vimeo extractor's listener.
package uk.breedrapps.vimeoextractor;

public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
