/*
 * Lists aboutlibraries Library entries from a fixed list given at construction, one row per
 * library. Each row shows the name, author, HTML-rendered description, version and first license
 * name. Taps go to two callbacks: listenerWebsite receives a URL string, and listenerLicense
 * receives the whole Library. Because holders are recycled, bind writes or clears every text and
 * click listener on each call, so no value from a previously shown library stays on a row.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.databinding.LibraryListItemBinding
import com.mikepenz.aboutlibraries.entity.Library

class CreditsListRecyclerAdapter(private val libraries: List<Library>,
                                 private val listenerWebsite: (website: String) -> Unit,
                                 private val listenerLicense: (library: Library) -> Unit
) :
    RecyclerView.Adapter<CreditsListRecyclerAdapter.ViewHolder>() {

    class ViewHolder(private val binding: LibraryListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Every branch sets both outcomes, either the value or an empty string, and either a
         * listener or null, so a reused row never keeps the previous library's text or links.
         */
        fun bind(library: Library, listenerWebsite: ((website: String) -> Unit), listenerLicense: ((library: Library) -> Unit)) {
            binding.apply {
                libraryName.text = library.libraryName
                libraryCreator.text = library.author
                // A non-blank description is parsed as HTML in legacy mode, so markup in it shows
                // as styled text; a blank one skips parsing.
                if (library.libraryDescription.isNotBlank()) binding.libraryDescription.text = HtmlCompat.fromHtml(library.libraryDescription, HtmlCompat.FROM_HTML_MODE_LEGACY)
                else binding.libraryDescription.text = ""
                // The bottom container is made visible on every bind, whatever the version and
                // license fields hold.
                binding.libraryBottomContainer.visibility = View.VISIBLE
                if (library.libraryVersion.isNotEmpty()) binding.libraryVersion.text = library.libraryVersion
                else binding.libraryVersion.text = ""
                // Only the first license is read; a null license collection, an empty one or a
                // blank name all end in empty text through the safe calls.
                if (!library.licenses?.firstOrNull()?.licenseName.isNullOrBlank()) binding.libraryLicense.text = library.licenses?.firstOrNull()?.licenseName
                else binding.libraryLicense.text = ""
                // A license tap is enabled only when the first license has a website, yet the
                // callback gets the whole Library rather than that URL.
                if (!library.licenses?.firstOrNull()?.licenseWebsite.isNullOrBlank()) binding.libraryBottomContainer.setOnClickListener { listenerLicense(library) }
                else binding.libraryBottomContainer.setOnClickListener(null)
                // Creator opens the first available link: author, library, then repository
                if (library.authorWebsite.isNotEmpty()) binding.libraryCreator.setOnClickListener { listenerWebsite(library.authorWebsite) }
                else if (library.libraryWebsite.isNotEmpty()) binding.libraryCreator.setOnClickListener { listenerWebsite(library.libraryWebsite) }
                else if (library.repositoryLink.isNotEmpty()) binding.libraryCreator.setOnClickListener { listenerWebsite(library.repositoryLink) }
                else binding.libraryCreator.setOnClickListener(null)
                // Name and description open the first available link: library, repository, then author
                if (library.libraryWebsite.isNotEmpty()) {
                    // Description and name always share one target. For example, a library with
                    // only a repository link sends both of them, and the creator, to that link.
                    binding.libraryDescription.setOnClickListener { listenerWebsite(library.libraryWebsite) }
                    binding.libraryName.setOnClickListener { listenerWebsite(library.libraryWebsite) }
                } else if (library.repositoryLink.isNotEmpty()) {
                    binding.libraryDescription.setOnClickListener { listenerWebsite(library.repositoryLink) }
                    binding.libraryName.setOnClickListener { listenerWebsite(library.repositoryLink) }
                } else if (library.authorWebsite.isNotEmpty()) {
                    binding.libraryDescription.setOnClickListener { listenerWebsite(library.authorWebsite) }
                    binding.libraryName.setOnClickListener { listenerWebsite(library.authorWebsite) }
                }
                else {
                    // With no link of any kind, the name, description and creator are all left
                    // without a click listener.
                    binding.libraryDescription.setOnClickListener(null)
                    binding.libraryName.setOnClickListener(null)
                }
            }
        }
    }

    /** Is invoked to create new views (invoked by the layout manager). */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val binding = LibraryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /** Is invoked to replace the contents of an existing view (invoked by the layout manager) */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val library = libraries[position]
        // The callbacks are passed in on each bind because ViewHolder is a nested class, not an
        // inner one, and cannot reach the adapter's fields.
        holder.bind(library, listenerWebsite, listenerLicense)
    }

    override fun getItemCount(): Int {
        return libraries.size
    }
}
