<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body>
<h2>${operateInfo.title}</h2>
<table class="view">
	<tr><th>编码</th><td><c:out value="${navControlGroup.code}"/></td></tr>
	<tr><th>名称</th><td><c:out value="${navControlGroup.name}"/></td></tr>
	<tr><th>上级</th><td><c:out value="${navControlGroup.parentId}"/></td></tr>
	<tr><th>排序</th><td><c:out value="${navControlGroup.orderIndex}"/></td></tr>
</table>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
</body>
</html>
